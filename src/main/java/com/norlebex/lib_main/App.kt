package com.norlebex.lib_main

import com.norlebex.lib_comm.CommApplication

class App : CommApplication()
